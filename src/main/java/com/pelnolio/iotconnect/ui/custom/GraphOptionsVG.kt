/*
 * Shows a pull-up sheet of graph options where the user toggles the goal temperature, grill
 * temperature and smoke series and picks a time increment. generate inflates the layout, loads the
 * current session's cook history and its GraphSettings, copies those values into the controls, and
 * only then attaches listeners. Every change mutates the shared graphSettings object and writes
 * the whole object back through cookHistory.graphSettings. Each of these subscriptions is disposed
 * when the view is removed.
 */
package com.pelnolio.iotconnect.ui.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.CookHistory
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.ViewGraphOptionsBinding
import com.pelnolio.iotconnect.graphs.GraphViewGenerator
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.graphs.data.GraphTimeIncrements
import com.pelnolio.iotconnect.utilities.foregroundColor
import com.pelnolio.iotconnect.utilities.redColor
import com.jakewharton.rxbinding4.view.clicks
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import io.reactivex.rxjava3.internal.observers.EmptyCompletableObserver
import io.reactivex.rxjava3.kotlin.addTo

class GraphOptionsVG(private val stack: ValueSubject<List<ViewGenerator>>)
  : ViewGenerator, GraphViewGenerator, UsesCustomTransition {
  /**
   * Both lateinit fields are assigned in generate, so any handler that reads them before generate
   * runs throws UninitializedPropertyAccessException.
   */
  lateinit var cookHistory: CookHistory
  lateinit var graphSettings: GraphSettings

  @SuppressLint("InflateParams")
  override fun generate(dependency: ActivityAccess): View {
    val view = LayoutInflater.from(dependency.context).inflate(R.layout.view_graph_options, null, false)
    val bindView = ViewGraphOptionsBinding.bind(view)
    // This runs before graphSettings is assigned; that works because the click listener reads
    // graphSettings only when a child is tapped.
    setupTimeIncrements(view)
    // take(1) means only the first tap on the empty area triggers back navigation, so repeated
    // taps cannot fire it more than once.
    bindView.emptySpace.clicks().take(1).subscribe { goBack(view) }.addTo(view.removed)

    dependency.baseActivity().let {
        cookHistory = it.getCookHistory(it.currentUserSession)
        graphSettings = cookHistory.graphSettings.currentSettings()
    }

    // Checked states are restored before the listeners are attached below, so restoring them does
    // not fire the handlers or save again.
    bindView.radioGoalTemp.isChecked = graphSettings.showGoalTemp
    bindView.radioGrillTemp.isChecked = graphSettings.showGrillTemp
    bindView.radioGrillSmoke.isChecked = graphSettings.showSmoke
    // This depends on the GraphTimeIncrements tags that setupTimeIncrements already put on each
    // child.
    updateTimeIncrements(view, graphSettings)

    // This ensures click events are not passed down to views below
    view.isFocusable = true
    view.isClickable = true

    bindView.radioGoalTemp.setOnCheckedChangeListener { _, isChecked ->
        onGoalTempChecked(view, isChecked)
    }
    bindView.radioGrillTemp.setOnCheckedChangeListener { _, isChecked ->
        onGrillTempChecked(view, isChecked)
    }
    bindView.radioGrillSmoke.setOnCheckedChangeListener { _, isChecked ->
        onSmokeChecked(view, isChecked)
    }

    return view
  }

  override val transition: StackTransition?
    get() = StackTransition.PULL_UP

  /**
   * Hides the center title and the close button, and replaces any earlier close listener with one
   * that does nothing.
   */
  override fun setupCenterAction(view: LinearLayout): Boolean {
    val centerAction = view.findViewById<TextView>(R.id.centerAction)
    val btnClose = view.findViewById<ImageButton>(R.id.closeAction)
    centerAction.visibility = View.GONE
    btnClose.visibility = View.GONE

    btnClose.setOnClickListener { }

    return true
  }

  /**
   * Clears the right action's text and listener, so the bar shows no right action on this screen.
   */
  override fun setupRightAction(view: LinearLayout) {
    val rightText = view.findViewById<TextView>(R.id.rightAction)
    rightText.text = ""
    rightText.setOnClickListener(null)
  }

  private fun onGoalTempChecked(view: View, checked: Boolean) {
    graphSettings.showGoalTemp = checked
    saveSettingsToStore(view)
  }

  private fun onGrillTempChecked(view: View, checked: Boolean) {
    graphSettings.showGrillTemp = checked
    saveSettingsToStore(view)
  }

  private fun onSmokeChecked(view: View, checked: Boolean) {
    graphSettings.showSmoke = checked
    saveSettingsToStore(view)
  }

  /**
   * Saves the entire settings object, not just the changed field. EmptyCompletableObserver ignores
   * the completion result, and addTo ties the subscription to the view's removal.
   */
  private fun saveSettingsToStore(view: View) {
    cookHistory
        .graphSettings
        .setGraphSettings(graphSettings)
        .subscribeWith(EmptyCompletableObserver())
        .addTo(view.removed)
  }

  private fun setupTimeIncrements(view: View) {
    val timeIncrementLayout = view.findViewById<LinearLayout>(R.id.timeIncrementLayout)
    // One listener is shared by every increment child; the tapped view's tag tells which increment
    // was chosen.
    val clickListener = View.OnClickListener {
        val increments = it.tag as GraphTimeIncrements
        // Only the enum ordinal is stored; the settings are saved and the highlight is recolored
        // right after.
        graphSettings.minuteIncrementsOrdinal = increments.ordinal
        saveSettingsToStore(view)
        updateTimeIncrements(view, graphSettings)
    }

    // Children are tagged by position, so the child order in the layout must match the declaration
    // order of GraphTimeIncrements: child 0 gets values()[0], child 1 gets values()[1], and so on.
    timeIncrementLayout.children.forEachIndexed { ordinal, it ->
        it.tag = GraphTimeIncrements.values()[ordinal]
        it.setOnClickListener(clickListener)
    }
  }

  private fun updateTimeIncrements(view: View, graphSettings: GraphSettings) {
    val selectedIncrement = graphSettings.minuteIncrements
    val timeIncrementLayout = view.findViewById<ViewGroup>(R.id.timeIncrementLayout)

    // Every child must be a TextView with a tag. If the selected increment is the tag on child 2,
    // only child 2 turns red and all the others get the foreground color.
    for(i in 0 until timeIncrementLayout.childCount) {
      val timeIncrement = timeIncrementLayout.getChildAt(i) as TextView
      val tag = timeIncrement.tag as GraphTimeIncrements

      if (tag == selectedIncrement) {
        timeIncrement.setTextColor(view.redColor())
      } else {
        timeIncrement.setTextColor(view.foregroundColor())
      }
    }
  }

  /**
   * Casts the context to Activity, which throws ClassCastException if the view was inflated from
   * any other context.
   */
  private fun goBack(view: View) {
    (view.context as Activity).onBackPressed()
  }
}
