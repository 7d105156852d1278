/*
 * Lists a rank's advantages in a RecyclerView, taking them as a Parcelable list from the fragment
 * arguments. onCreate builds a RankAdvantagesViewModel from that list and an AdvantagesAdapter
 * over that view model, so both live as long as the fragment. Each new view gets the adapter
 * attached in onViewCreated and detached again in onDestroyView.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentRankAdvantagesBinding
import com.belnolin.buyerapp.feature.club.view.adapter.AdvantagesAdapter
import com.belnolin.buyerapp.feature.club.viewmodel.RankAdvantagesViewModel

class RankAdvantagesFragment : PMFragment<FragmentRankAdvantagesBinding>() {

    companion object {
        fun newInstance(advantages: ArrayList<Parcelable>): RankAdvantagesFragment {
            return RankAdvantagesFragment().apply {
                val args = Bundle()
                args.putParcelableArrayList("EXTRA_ADVANTAGES", advantages)
                arguments = args
            }
        }
    }

    /**
     * Created once in onCreate and kept across view recreation, unlike the binding.
     */
    private lateinit var viewModel: RankAdvantagesViewModel
    private lateinit var adapter: AdvantagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to an empty list, which gives an empty list rather than a
        // crash.
        viewModel = RankAdvantagesViewModel(
            arguments?.getParcelableArrayList("EXTRA_ADVANTAGES") ?: arrayListOf()
        )
        adapter = AdvantagesAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentRankAdvantagesBinding.inflate(inflater),
            RankAdvantagesFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        // Clearing the adapter before super lets the longer-lived adapter drop its link to the
        // RecyclerView that is being destroyed.
        requireBinding {
            unbindAdapter(this)
        }

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding {
            setupRecyclerView(this)
        }
    }

    private fun unbindAdapter(binding: FragmentRankAdvantagesBinding) {
        binding.recyclerView.adapter = null
    }

    private fun setupRecyclerView(binding: FragmentRankAdvantagesBinding) {
        binding.recyclerView.adapter = adapter

        // The divider is added only when a context is attached and the drawable resolves;
        // otherwise the list shows without separators.
        context?.apply {
            val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
            ContextCompat.getDrawable(this, R.drawable.divider_horizontal)?.let {
                dividerItemDecoration.setDrawable(it)
                binding.recyclerView.addItemDecoration(dividerItemDecoration)
            }
        }
    }
}
