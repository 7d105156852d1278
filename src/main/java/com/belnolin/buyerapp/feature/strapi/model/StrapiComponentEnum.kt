package com.belnolin.buyerapp.feature.strapi.model

/**
 * The components of a content page, by the component name the content service gives.
 * A separator is drawn by the app between list entries and has no name of its own.
 */
enum class StrapiComponentEnum(val component: String?) {
    BASIC_IMAGE("basic.image"),
    BASIC_MARKDOWN_PREVIEW("basic.markdown-preview"),
    BASIC_LINK("basic.link"),
    BASIC_BUTTON("basic.button"),
    COMPOSITE_TITLE("composite.title"),
    COMPOSITE_IMAGE_TEXT("composite.image-text"),
    COMPOSITE_IMAGE_TEXT_LIST("composite.image-text-list"),
    SEPARATOR(null)
}
