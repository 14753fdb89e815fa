package _sg.permission

import android.Manifest
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Asks for the storage permission and runs pendingCallback once it is granted.
 */
class PermissionFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Request code 1 is not checked in the result; this fragment makes only this one request.
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result, as on a cancelled request, counts as refused.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) pendingCallback?.run()
        // Cleared on grant and refusal alike, so a callback runs at most once.
        pendingCallback = null
    }

    companion object {
        var pendingCallback: Runnable? = null
    }
}
