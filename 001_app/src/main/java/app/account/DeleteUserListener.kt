/*
 * Receives the outcome of a delete-user request; a failure may carry a message.
 */
package app.account

interface DeleteUserListener {
    fun onSuccess()
    fun onFailure(error: String?)
}
