package _sg.callback

/**
 * Told when the script list closes without opening the float bar.
 */
interface DorvoBexCallback {
    /**
     * Not called when the float bar opens instead.
     */
    fun onDismissed()
}
