package com.belnolin.buyerapp.feature.shopopening.view.adapter

import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel

/**
 * The form that changes the shop's e-mail; a link in a field's description opens [onLinkClick].
 */
class EmailModificationFormAdapter(
    viewModel: FormViewModel,
    onLinkClick: (link: String) -> Unit
) : FormAdapter(viewModel, { action -> (action as? String)?.let(onLinkClick) })
