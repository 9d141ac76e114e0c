/*
 * Response body of the inviter lookup; both the data and the inviter id may be absent.
 */
package com.tormeren.gameshell.model

class InviterResponse(val data: Data?) {
    class Data(val inviterId: String?)
}
