package ac

typealias k_2 = Pair<*, *>
