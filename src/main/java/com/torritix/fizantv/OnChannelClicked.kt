/*
 * Lets ListAdapter notify its host when a channel name is tapped.
 */
package com.torritix.fizantv

interface OnChannelClicked {

    fun onChannelClicked()
}
