package h7

/** R8-shrunk project model: the metadata of the playing item (title and description). */
data class g3_2(val title: String?, val description: String?)
