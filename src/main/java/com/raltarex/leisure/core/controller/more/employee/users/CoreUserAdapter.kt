/*
 * Binds a list of employees to RecyclerView rows. Each row shows the name, the department's
 * display value when the department string is not blank, and the first profile image or a
 * placeholder. Tapping a row serializes that employee to JSON and starts UserDetail with it under
 * the "employee" extra, which CoreUserDetail reads back. The adapter keeps the list by reference,
 * so the row count and the bound data follow whatever list filteredUsers points to.
 */
package com.raltarex.leisure.core.controller.more.employee.users

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.Employee
import com.raltarex.leisure.flavor.controller.more.employee.users.UserDetail
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadRoundedImage

abstract class CoreUserAdapter(var filteredUsers: MutableList<Employee>) :
    RecyclerView.Adapter<CoreUserAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreUserAdapter.ViewHolder {
        val itemView = globalContext.layoutInflater.inflate(R.layout.user_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return filteredUsers.size
    }

    override fun onBindViewHolder(holder: CoreUserAdapter.ViewHolder, position: Int) {

        holder.name.text = filteredUsers[position].name.string

        // A blank department sets the text to empty on purpose, because a recycled holder could
        // still show the previous row's department.
        if (filteredUsers[position].department.string.isNullOrBlank()) {
            holder.function.text = ""
        } else {
            holder.function.text = filteredUsers[position].department.display_value.toString()
        }

        // Only the first image path is shown. An empty array loads the placeholder, which also
        // replaces any image left over from a recycled row.
        if (filteredUsers[position].profile_img.stringarray.isNotEmpty()) {
            loadRoundedImage(holder.profileImage, Router.getMediaUrl(filteredUsers[position].profile_img.stringarray[0]))
        } else {
            loadRoundedImage(holder.profileImage, R.drawable.user_placeholder)
        }

        // The position is read from the holder when the row is tapped, not taken from position, so
        // the click opens the employee the row shows at that moment even if items have moved.
        holder.itemView.setOnClickListener {
            globalContext.startActivity(Intent(globalContext, UserDetail::class.java)
                .putExtra("employee", Gson().toJson(filteredUsers[holder.adapterPosition])))
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var function: TextView = itemView.findViewById(R.id.function)
        var profileImage: ImageView = itemView.findViewById(R.id.profile_image)
    }
}
