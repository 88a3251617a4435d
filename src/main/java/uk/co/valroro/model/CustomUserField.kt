/*
 * A custom user field with its value type and choices; value is a var so CustomUserFields.populate
 * can fill it in.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomUserField(
        val id: Long = 0,
        val name: String? = null,
        val valueType: ValueType = ValueType.unknown,
        val choices: List<String> = emptyList(),
        var value: CustomValue? = null
) : Parcelable
