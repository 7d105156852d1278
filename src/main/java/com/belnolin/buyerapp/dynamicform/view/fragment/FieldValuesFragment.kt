/*
 * Shows the possible values of one form field as a list under a toolbar titled with the field
 * label. A tap sends the value back to the target fragment and closes the screen. newInstance
 * packs the field into arguments. onCreate unpacks them and builds the adapter before any view
 * exists. onViewCreated attaches the adapter to the list, and onDestroyView detaches it. The
 * navigation drawer is disabled between onStart and onStop.
 */
package com.belnolin.buyerapp.dynamicform.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentValueListBinding
import com.belnolin.buyerapp.dynamicform.view.adapter.PMAdapter
import com.belnolin.buyerapp.dynamicform.view.adapter.ValueAdapter
import com.belnolin.buyerapp.repository.webservice.model.form.Field
import com.belnolin.buyerapp.repository.webservice.model.form.Value
import com.belnolin.buyerapp.tracking.GTMHelper

class FieldValuesFragment : ToolbarFragment<FragmentValueListBinding>() {

  private lateinit var adapter: ValueAdapter
  private lateinit var values: ArrayList<Value>
  private lateinit var fieldName: String
  private lateinit var fieldLabel: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing arguments fall back to empty values, so the check below then throws.
    this.values = arguments?.getParcelableArrayList(VALUES_KEY) ?: arrayListOf()
    this.fieldName = arguments?.getString(EXTRA_FIELD_NAME) ?: ""
    this.fieldLabel = arguments?.getString(EXTRA_FIELD_LABEL) ?: ""
    val preSelectedValue = arguments?.getString(PRE_SELECTED_VALUE_KEY) ?: ""

    // Values and field name must not be empty. An empty label only leaves the toolbar title blank.
    if (this.values.isEmpty() || this.fieldName.isEmpty()) {
      throw RuntimeException("Can't be empty or null")
    }

    setupAdapter(preSelectedValue)
  }

  private fun setupAdapter(preSelectedValue: String) {
    // Built once per fragment instance, so the same adapter and its selection survive when the
    // view is recreated.
    adapter = ValueAdapter(values, preSelectedValue)
    adapter.setOnItemClickListener(object : PMAdapter.PMOnItemClickListener {

      override fun onItemClick(holder: PMAdapter.PMViewHolder) {
        // The result holds the tapped row's value together with the field name, so the receiver
        // knows which field it belongs to.
        val output =
            Intent().apply {
              putExtra(EXTRA_FIELD_VALUE,
                  values[holder.adapterPosition].value
              )
              putExtra(EXTRA_FIELD_NAME, fieldName)
            }

        // With no target fragment the result is dropped, but the screen still navigates back.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, output)
        navigationManager.handleBackPress(requireActivity())
      }
    })
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val binding = FragmentValueListBinding.inflate(inflater)

    return findViewInBinding(binding, FieldValuesFragment::class.java.name)
  }

  override fun onDestroyView() {
    // The adapter outlives the view. Clearing it first makes the RecyclerView unregister from the
    // adapter, so the adapter does not keep the old view alive.
    requireBinding(this::detachAdapter)
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    (activity as? RootActivity)?.setDrawerEnabled(false)
    logScreenView()
  }

  override fun getNavigationIconTint(): Int {
    return R.color.colorPrimary
  }

  override fun getToolbarTitle(): String {
    return fieldLabel
  }

  override fun onStop() {
    super.onStop()
    (activity as? RootActivity)?.setDrawerEnabled(true)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    initToolbar(view)
    bindRecycler()
  }

  private fun bindRecycler() {
    requireBinding(this::attachAdapter)
  }

  private fun attachAdapter(binding: FragmentValueListBinding) {
    with(binding.valuesList) {
      adapter = this@FieldValuesFragment.adapter
    }
  }

  private fun detachAdapter(binding: FragmentValueListBinding) {
    with(binding.valuesList) {
      adapter = null
    }
  }

  private fun logScreenView() {
    activity?.let { GTMHelper.logEvent(it, "affichage", GTMHelper.getScreenBundle()) }
  }

  companion object {

    private const val VALUES_KEY = "VALUES_KEY"
    private const val PRE_SELECTED_VALUE_KEY = "PRE_SELECTED_VALUE_KEY"
    const val EXTRA_FIELD_NAME = "EXTRA_FIELD_NAME"
    const val EXTRA_FIELD_LABEL = "EXTRA_FIELD_LABEL"
    const val EXTRA_FIELD_VALUE = "EXTRA_FIELD_VALUE"

    fun newInstance(field: Field): FieldValuesFragment {
      return FieldValuesFragment().apply {
        arguments = Bundle().apply {
          // Copied into an ArrayList because the Bundle stores parcelable lists in that type. Null
          // values are stored as null, which later makes onCreate throw.
          putParcelableArrayList(VALUES_KEY, field.values?.let { ArrayList(it) })
          // The field's current value becomes the row checked when the list opens.
          putString(PRE_SELECTED_VALUE_KEY, field.value)
          putString(EXTRA_FIELD_NAME, field.name)
          putString(EXTRA_FIELD_LABEL, field.label)
        }
      }
    }
  }
}
