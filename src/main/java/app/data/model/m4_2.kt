package app.data.model

/** A source's stored payload: the JSON object of its extra settings. */
class m4_2(@JvmField val json: String)
