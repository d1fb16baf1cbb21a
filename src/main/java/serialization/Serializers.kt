package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/*
 * Shrunk kotlinx.serialization names that playback/ValueSupplier calls, handed on to the
 * library's public builders (which return its ArrayList / LinkedHashSet / LinkedHashMap /
 * String serializers).
 */

/** R8 merged the list (kind 0) and set (kind 1) serializers into one class. */
fun <E> CollectionSerializer(element: KSerializer<E>, kind: Int): KSerializer<out Collection<E>> =
    if (kind == 0) ListSerializer(element) else SetSerializer(element)

fun <K, V> KeyedMapSerializer(key: KSerializer<K>, value: KSerializer<V>): KSerializer<Map<K, V>> = MapSerializer(key, value)

val TextSerializer: KSerializer<String> = String.serializer()
