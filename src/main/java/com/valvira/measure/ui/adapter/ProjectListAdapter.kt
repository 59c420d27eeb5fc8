/*
 * Binds MeasurementResult summaries into cards that show room name, label, note, report name,
 * date, dimensions, an optional price and three counters. setProjectSummaries refills the
 * adapter's own list and setPricingAllowed toggles price display; both rebind every row.
 * onBindViewHolder sets each widget in both its filled and empty states, then wires card click,
 * long click, email and phone listeners. Those listeners and the static entries for external click
 * routers lead into private handle functions, which call ProjectListListener. The email and phone
 * handlers fire only when reportName or note is non-empty, matching the underlined text.
 */
package com.valvira.measure.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.binding.CardDetailBinding2
import app.measure.model.MeasurementResult
import app.units.UnitConvert
import com.valvira.measure.R
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.concatTwo
import java.text.DateFormat
import java.text.Format
import java.util.Locale

//This classes creates and binds viewHolder instances to our dataset
class ProjectListAdapter(private val context: Context,
                         private val projectListListener: ProjectListListener): RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder>() {

    /**
     * The adapter keeps its own list, so later changes to the list a caller passed in do not
     * appear until setProjectSummaries runs again.
     */
    private val projects: MutableList<MeasurementResult> = mutableListOf()
    /**
     * Read in onBindViewHolder to decide whether the price is shown; setting it directly skips the
     * rebind that setPricingAllowed performs.
     */
    var isEditable: Boolean = false

    /** Sets whether rows show the estimate price (pref_key_pricing_allowed) and rebinds them. */
    fun setPricingAllowed(pricingAllowed: Boolean) {
        isEditable = pricingAllowed
        notifyDataSetChanged()
    }

    fun setProjectSummaries(projectSummaries: List<MeasurementResult>){
        // Clearing before addAll replaces the rows rather than appending; an empty input leaves no
        // cards.
        projects.clear()
        projects.addAll(projectSummaries)
        notifyDataSetChanged()
    }

    /**
     * It is an inner class so it can reach the adapter's context; the icons are the same on every
     * card, so they are attached once per holder here instead of on every bind.
     */
    inner class ProjectViewHolder(val binding: CardDetailBinding2) : RecyclerView.ViewHolder(binding.rootCard){
        init {
            val phoneIcon = VectorDrawableCompat.create(
                context.resources,
                R.drawable.ic_phone,
                context.theme
            )
            val emailIcon = VectorDrawableCompat.create(
                context.resources,
                R.drawable.ic_email,
                context.theme
            )

            binding.valueText7.setCompoundDrawablesWithIntrinsicBounds(phoneIcon,null,null,null)
            // getDimension returns pixels as a float; toInt drops the fraction.
            binding.valueText7.compoundDrawablePadding = context.resources.getDimension(R.dimen.compound_drawable_padding).toInt()
            binding.valueText3.setCompoundDrawablesWithIntrinsicBounds(emailIcon,null,null,null)
            binding.valueText3.compoundDrawablePadding = context.resources.getDimension(R.dimen.compound_drawable_padding).toInt()
        }
    }

    interface ProjectListListener{
        fun onProjectClicked(projectSummary: MeasurementResult)
        fun onProjectLongClicked(projectSummary: MeasurementResult, view: View)
        fun onEmailClicked(email: String, projectNumber: String, projectName: String)
        fun onPhoneClicked(phoneNumber: String)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
        val binding = CardDetailBinding2.inflate(LayoutInflater.from(context), parent, false)
        return ProjectViewHolder(binding)
    }

    override fun getItemCount(): Int = projects.size

    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        //variable baiding holds reference to CARD WIDGET which holds all the sub widgets
        val binding = holder.binding

        //Populating the relevant data(i.e WIDGETS) with relevant project info
        binding.valueText9.text = projects[position].roomName
        binding.valueText10.text = projects[position].label
        // Holders are recycled, so both branches set text and paint flags. The empty branch clears
        // the underline flag, which drops an underline left by an earlier row.
        if (projects[position].note != ""){
            binding.valueText7.text = projects[position].note
            binding.valueText7.paintFlags = binding.valueText7.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        else {
            binding.valueText7.text = context.getString(R.string.value_not_set)
            binding.valueText7.paintFlags = binding.valueText7.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        if (projects[position].reportName != ""){
            binding.valueText3.text = projects[position].reportName
            binding.valueText3.paintFlags = binding.valueText3.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        else {
            binding.valueText3.text = context.getString(R.string.value_not_set)
            binding.valueText3.paintFlags = binding.valueText3.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }


        // The date uses the medium style of the device's current locale.
        val dateFormat: Format = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault())
        binding.valueText5.text = dateFormat.format(projects[position].timestamp)
        // The symbols array is read by index below, so it must hold at least two entries.
        val unitSymbol = UnitConvert.getUnitSymbols()

        //hide case when both height and width are zero
        if (UnitConvert.formatLength(projects[position].length).toFloat() == 0f && UnitConvert.formatLength(projects[position].height).toFloat() == 0f){
            // The zero test parses the formatted strings as floats, so both texts hide only when
            // both formatted values read as 0.
            binding.valueText1.visibility = View.GONE
            binding.valueText6.visibility = View.GONE
        }
        else {
            // unitSymbol[0] goes with the total area (mm² shown in m²) and unitSymbol[1] with the total perimeter.
            val finalWidthString = concatTwo(AppUtilities.formatDimension(UnitConvert.formatArea(projects[position].length).toDouble()), unitSymbol[0])
            binding.valueText1.text = finalWidthString
            val finalHeightString = concatTwo(AppUtilities.formatDimension(UnitConvert.formatLength(projects[position].height).toDouble()), unitSymbol[1])
            binding.valueText6.text = finalHeightString
            // Visibility is restored explicitly because a recycled holder may have been hidden by
            // the branch above.
            binding.valueText1.visibility = View.VISIBLE
            binding.valueText6.visibility = View.VISIBLE
        }

        // The price appears only when area is above 0 and pricing is allowed; for example, area
        // 120 and volume 30 pass 150 to formatPriceWithOptions.
        if(projects[position].area>0 && isEditable){
            val windowMeas = projects[position].volume
            binding.valueText8.text = AppUtilities.formatPriceWithOptions(windowMeas+projects[position].area, true, true)
        }
        else binding.valueText8.text = ""

        // Counts of 0 or less hide both the icon and the number and clear the text; the same
        // pattern follows for columns and rows.
        if(projects[position].count>0){
            binding.iconRight.visibility = View.VISIBLE
            binding.valueText11.visibility = View.VISIBLE
            binding.valueText11.text = "${projects[position].count}"
        }
        else{
            binding.iconRight.visibility = View.GONE
            binding.valueText11.visibility = View.GONE
            binding.valueText11.text = ""
        }

        // Columns pair with the left icon and valueText2.
        if(projects[position].columns>0){
            binding.iconLeft.visibility = View.VISIBLE
            binding.valueText2.visibility = View.VISIBLE
            binding.valueText2.text = "${projects[position].columns}"
        }
        else {
            binding.iconLeft.visibility = View.GONE
            binding.valueText2.visibility = View.GONE
            binding.valueText2.text = ""
        }

        // Rows pair with the centre icon and valueText4.
        if(projects[position].rows>0){
            binding.iconCenter.visibility = View.VISIBLE
            binding.valueText4.visibility = View.VISIBLE
            binding.valueText4.text = "${projects[position].rows}"
        }
        else {
            binding.iconCenter.visibility = View.GONE
            binding.valueText4.visibility = View.GONE
            binding.valueText4.text = ""
        }

        //Setting up the listener
        binding.rootCard.setOnClickListener { //This is short hand notation
            // Passes the position this card was bound with to the shared handler.
            handleProjectClick(this, position, it)
        }

        //Setting up the listener
        binding.rootCard.setOnLongClickListener { //This is short hand notation
            // Returning true marks the long press as handled, so the plain click listener does not
            // also fire.
            return@setOnLongClickListener handleProjectLongClick(this, position, binding, it)
        }

        binding.valueText3.setOnClickListener {
            handleEmailClick(this,position,binding,it)
        }

        binding.valueText7.setOnClickListener {
            handlePhoneClick(this,position,binding,it)
        }
    }

    companion object{
        /** A tap on a project card, for AdapterClickListener. */
        @JvmStatic
        fun onProjectClick(adapter: ProjectListAdapter, position: Int, view: View) = handleProjectClick(adapter, position, view)

        /** A tap on a project's email, for HolderClickListener. */
        @JvmStatic
        fun onEmailClick(adapter: ProjectListAdapter, position: Int, binding: CardDetailBinding2, view: View) =
            handleEmailClick(adapter, position, binding, view)

        /** A tap on a project's phone number, for HolderClickListener. */
        @JvmStatic
        fun onPhoneClick(adapter: ProjectListAdapter, position: Int, binding: CardDetailBinding2, view: View) =
            handlePhoneClick(adapter, position, binding, view)

        private fun handleProjectClick(adapter: ProjectListAdapter, position: Int, view: View){
            // Hands over the whole MeasurementResult, so the listener needs no index lookup.
            adapter.projectListListener.onProjectClicked(adapter.projects[position])
        }

        private fun handleProjectLongClick(adapter: ProjectListAdapter, position: Int, binding: CardDetailBinding2, view: View): Boolean{
            // The label text view, not the tapped card, is passed as the view, so the listener
            // receives the label as its anchor.
            adapter.projectListListener.onProjectLongClicked((adapter.projects[position]),binding.valueText10)
            return true
        }

        private fun handleEmailClick(adapter: ProjectListAdapter, position: Int, binding: CardDetailBinding2, view: View) {
            // An empty reportName shows the placeholder text, so the guard keeps that placeholder
            // from being sent as an address; otherwise the shown text, label and roomName go out
            // as email, project number and project name.
            if(adapter.projects[position].reportName != ""){
                adapter.projectListListener.onEmailClicked(
                    binding.valueText3.text.toString(),
                    adapter.projects[position].label,
                    adapter.projects[position].roomName
                )
            }
        }

        private fun handlePhoneClick(adapter: ProjectListAdapter, position: Int, binding: CardDetailBinding2, view: View) {
            // Same guard for note: only a non-empty value, shown underlined, is passed on as the
            // phone number.
            if(adapter.projects[position].note != ""){
                adapter.projectListListener.onPhoneClicked(binding.valueText7.text.toString())
            }
        }
    }
}
