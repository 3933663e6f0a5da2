/*
 * Shows employee menu buttons in a RecyclerView, each with an icon, a title and an optional count
 * badge, and navigates when one is tapped. Subclasses pass the list in the constructor, and rows
 * are bound from employeeButtons by position using the shared navController.
 */
package com.raltarex.leisure.core.controller.more.employee

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.navController
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

abstract class CoreButtonAdapter (var employeeButtons: List<CoreEmployeeDashboard.EmployeeMenuItem>) :
    RecyclerView.Adapter<CoreButtonAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.employee_btn_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        loadImage(holder.itemView.findViewById<ImageView>(R.id.button_icon), employeeButtons[position].icon)
        holder.itemView.findViewById<TextView>(R.id.button_name).text = employeeButtons[position].title
        // Hide the badge first because holders are recycled, so a row that once showed a badge
        // would otherwise keep it.
        holder.itemView.findViewById<TextView>(R.id.badge).visibility = View.GONE

        // The badge shows only for a non-null, non-zero count: 5 displays "5", while null or 0
        // leaves it hidden.
        if(employeeButtons[position].badgeCount != null){

            if(employeeButtons[position].badgeCount != 0){
                holder.itemView.findViewById<TextView>(R.id.badge).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.badge).text = employeeButtons[position].badgeCount.toString()
            }
        }

        holder.itemView.setOnClickListener {
            // The item's navigation must be non-null when tapped, since the !! assertion throws
            // otherwise.
            navController.navigate(employeeButtons[position].navigation!!)
        }
    }

    override fun getItemCount(): Int {
        return employeeButtons.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
