package _sg.token

/**
 * What HttpRequestTask hands the token check's answer to, through MediaTask.
 */
interface TokenCheckCallback
