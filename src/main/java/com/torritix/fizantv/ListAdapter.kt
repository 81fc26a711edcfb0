/*
 * Binds a list of Channel rows to a list view. Each row shows the id with a trailing dot and the
 * name. Tapping the name first notifies the listener, then starts PlayerActivity with the
 * channel's name and link as the "name" and "url" extras.
 */
package com.torritix.fizantv

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

class ListAdapter(list: ArrayList<Channel>, listener: OnChannelClicked) : BaseAdapter() {

    var listener: OnChannelClicked = listener
    var list: List<Channel> = list

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is; only a fresh row is inflated, and that path needs a
        // non-null parent.
        val view: View = convertView ?: LayoutInflater.from(parent!!.context)
                .inflate(R.layout.list_item, parent, false)

        val channel = getItem(position) as Channel

        val srTextView = view.findViewById<TextView>(R.id.sr)
        val textView = view.findViewById<TextView>(R.id.name)

        srTextView.text = "${channel.id}."
        textView.text = channel.name

        // The click listener is set again on every bind, so a recycled row always opens the
        // channel now at its position.
        textView.setOnClickListener {
            listener.onChannelClicked()
            val intent = Intent(view.context, PlayerActivity::class.java)
            intent.putExtra("name", channel.name)
            intent.putExtra("url", channel.link)
            view.context.startActivity(intent)
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids come from Channel.id, not from the position; for example, id 7 gives 7L whatever
        // row it sits in.
        return (getItem(position) as Channel).id.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }
}
