/*
 * Shows an economic operator's contact details with one text view per field. Each view whose value
 * is null or blank is hidden, so only filled fields take up space.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemEconomicOperatorValueBinding
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperator

class EconomicOperatorViewHolder(private val binding: ItemEconomicOperatorValueBinding) : RecyclerView.ViewHolder(binding.root) {

   fun bindEconomicOperator(
      data: EconomicOperator
   ) {
      // The text is set even when the view is hidden, so a recycled view never shows an earlier
      // value.
      data.sellerLogin.let {
         binding.sellerLoginText.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
         binding.sellerLoginText.text = it
      }

      data.responsiblePerson.let {
         binding.responsiblePersonText.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
         // The responsible person is shown in uppercase, and the safe call leaves null as null.
         binding.responsiblePersonText.text = it?.uppercase()
      }

      data.address.let {
         binding.addressText.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
         binding.addressText.text = it
      }

      data.additionalAddressDetails.let {
         binding.additionalAddressText.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
         binding.additionalAddressText.text = it
      }

      // City, postal code, region and country share one line. Blank values are dropped and the
      // rest are joined with ", ", so Lyon, null, "", France gives "Lyon, France". If all four are
      // blank, the line is hidden.
      listOf(data.city, data.postalCode, data.region, data.country).filter { !it.isNullOrBlank() }.let {
         binding.locationText.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
         binding.locationText.text = it.joinToString()
      }

      data.phoneNumber.let {
         binding.phoneText.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
         binding.phoneText.text = it
      }

      data.emailAddress.let {
         binding.emailText.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
         binding.emailText.text = it
      }
   }
}
