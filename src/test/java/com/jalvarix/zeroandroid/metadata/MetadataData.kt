package com.jalvarix.zeroandroid.metadata

import java.io.File

/** The films of the playlist [filmsPlaylist] serves, all playing [stream]. */
val LibraryFilms = listOf("The Test Film", "Second Feature", "Night Train", "Blue Harbour", "Paper Moon Rising", "Quiet Station")

fun filmsPlaylist(stream: String): String =
    "#EXTM3U\n" + LibraryFilms.withIndex().joinToString("") { (i, name) -> "#EXTINF:-1 group-title=\"Films\",$name\n$stream?film=$i\n" }

/**
 * Writes the metadata stand-in's files to [dir]: eight films (six of them in [LibraryFilms], one
 * marked adult, one only in the store) and the series Zero Show with its episodes.
 */
fun writeMetadataData(dir: File): File {
    dir.mkdirs()
    fun film(id: Int, title: String, popularity: Int, rating: Double, genre: String, star: String, adult: Boolean = false) =
        """{"id":$id,"title":"$title","overview":"The plot of $title.","vote_average":$rating,"popularity":$popularity,""" +
            """"release_date":"20${10 + id % 10}-03-01","genres":["$genre"],"adult":$adult,"cast":[{"name":"$star","character":"Lead"},{"name":"Sam Reed","character":"Friend"}]}"""
    File(dir, "movie.json").writeText(
        listOf(
            film(101, "The Test Film", 90, 7.4, "Drama", "Ada Stone"),
            film(102, "Second Feature", 85, 6.1, "Comedy", "Ben Frost"),
            film(103, "Night Train", 80, 8.2, "Drama", "Cleo Marsh"),
            film(104, "Blue Harbour", 75, 5.5, "Drama", "Dan Vale"),
            film(105, "Paper Moon Rising", 70, 7.9, "Comedy", "Eve Lorne"),
            film(106, "Quiet Station", 65, 6.8, "Drama", "Finn Hale"),
            film(107, "Only In The Store", 95, 9.0, "Drama", "Gus Pike"),
            film(108, "After Hours Special", 99, 4.0, "Drama", "Hal Rye", adult = true),
        ).joinToString(",", "[", "]"),
    )
    File(dir, "tv.json").writeText(
        """[{"id":201,"name":"Zero Show","overview":"Two seasons of Zero.","vote_average":8.5,"popularity":50,"first_air_date":"2019-01-01",""" +
            """"genres":["Drama"],"cast":[{"name":"Ivy Moss","character":"Zero"}],"episodes":[{"season_number":1,"episode_number":1,"name":"Pilot","overview":"Zero begins."}]}]""",
    )
    return dir
}
