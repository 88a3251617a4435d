// Stand-in for the fragment-argument property delegate the app calls com.github.a.a.a.d_2: keeps the
// value in the fragment's arguments Bundle under the key (else the property's name).
package com.github.a.a.a

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class d_2<T>(
        private val type: Class<T>,
        private val default: Any?,
        fragment: Fragment,
        private val key: String?,
        unused: Any?
) : ReadWriteProperty<Fragment, T> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val name = key ?: property.name
        @Suppress("DEPRECATION")
        val value = thisRef.arguments?.get(name) ?: default ?: throw IllegalStateException("No argument $name")
        return type.cast(value)
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        val name = key ?: property.name
        when (value) {
            null -> arguments.remove(name)
            is Parcelable -> arguments.putParcelable(name, value)
            is Serializable -> arguments.putSerializable(name, value)
            else -> throw IllegalArgumentException("$name is neither Parcelable nor Serializable")
        }
    }
}
