package com.belnolin.buyerapp.feature.login.view.adapter

import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel

/**
 * The fields of the single e-mail form; a link in a field's text is handed to onLinkClicked.
 */
class SingleEmailAdapter(
    viewModel: FormViewModel,
    onLinkClicked: (String) -> Unit
) : FormAdapter(viewModel, { action -> (action as? String)?.let(onLinkClicked) })
