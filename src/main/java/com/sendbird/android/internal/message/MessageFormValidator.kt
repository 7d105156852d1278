package com.sendbird.android.internal.message

/**
 * A rule of a message form field, read from the form's JSON.
 */
internal interface MessageFormValidator<T>
