/*
 * Wraps a PkeRemote as the item type that RemoteAdapter binds.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote

import com.weldanix.kyserialportsslave.Entity.PkeRemote

data class RemoteUI (var pkeRemote: PkeRemote)
{
}
