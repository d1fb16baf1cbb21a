package animspec

/** Progress of the first 9000 ms of a tour stage ([main]) and of the part after it ([tail], null when there is none). */
data class TourProgress(val main: Float, val tail: Float?)
