/*
 * Detail screen that replaces the base layout with its own and adds one age icon per age filter id
 * of the inherited animation once the base view setup has run. Icons are resolved against
 * CoreDataStorage.animationProgram.ageFilter in the same way as the list rows.
 */
package com.raltarex.leisure.flavor.controller.more.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import com.raltarex.leisure.R
import com.raltarex.leisure.core.controller.more.program.CoreProgramDetail
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.AgeFilter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

/** com.raltarex.leisure.flavor.controller.more.program.ProgramDetail */
class ProgramDetail : CoreProgramDetail() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the layout's own root layout attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.customprogram_detail_recreatheek, null)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, and the age icons are appended after it.
        super.onViewCreated(view, savedInstanceState)
        if (animation.age_filter.stringarray.isNotEmpty()) {
            // Ids that match no filter, or match one without an icon, still add an empty icon.
            for (ageId in animation.age_filter.stringarray) {
                val ageFilter: AgeFilter? =
                    CoreDataStorage.animationProgram.ageFilter.find { filter -> filter._id?.equals(ageId) == true }

                // The age_layout view in this layout must be a LinearLayoutCompat, because the
                // cast when adding the icon fails otherwise.
                val ageIcon = globalContext.layoutInflater.inflate(
                    R.layout.custom_program_item_age_icon_layout,
                    getView()?.findViewById<ViewGroup>(R.id.age_layout),
                    false
                )
                ageFilter?.icon?.let { ageIcon.findViewById<ImageView>(R.id.img).loadImage(it) }
                (getView()?.findViewById<View>(R.id.age_layout) as LinearLayoutCompat).addView(ageIcon)
            }

        }
    }
}
