/*
 * Value object with counts of live channels, movies and series, plus two flags saying whether
 * movies and series are importing. Equality, hashing and the text form cover all five fields.
 */
package app.data.model;

public final class SourceCatalogCounts {
    public final int liveChannels;
    public final int movies;
    public final boolean moviesImporting;
    public final int series;
    public final boolean seriesImporting;

    /**
     * Shorter form that sets both importing flags to false.
     */
    public SourceCatalogCounts(int liveChannels, int movies, int series) {
        this(liveChannels, movies, series, false, false);
    }

    public final int getLiveChannels() {
        return this.liveChannels;
    }

    public final int getMovies() {
        return this.movies;
    }

    public final int getSeries() {
        return this.series;
    }

    public SourceCatalogCounts(int liveChannels, int movies, int series, boolean moviesImporting, boolean seriesImporting) {
        this.liveChannels = liveChannels;
        this.movies = movies;
        this.series = series;
        this.moviesImporting = moviesImporting;
        this.seriesImporting = seriesImporting;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceCatalogCounts)) {
            return false;
        }
        SourceCatalogCounts sourceCatalogCounts = (SourceCatalogCounts) obj;
        // Fields are compared in declaration order, and the first difference returns false.
        if (this.liveChannels != sourceCatalogCounts.liveChannels) {
            return false;
        }
        if (this.movies != sourceCatalogCounts.movies) {
            return false;
        }
        if (this.series != sourceCatalogCounts.series) {
            return false;
        }
        if (this.moviesImporting != sourceCatalogCounts.moviesImporting) {
            return false;
        }
        return this.seriesImporting == sourceCatalogCounts.seriesImporting;
    }

    @Override
    public final int hashCode() {
        // The hash starts from 31 times the liveChannels hash. It passes movies, series and
        // moviesImporting through the a2.a_2 calls, with 31 as a further argument each time, then
        // adds the seriesImporting hash.
        return Boolean.hashCode(this.seriesImporting) + a2.a_2.e(a2.a_2.c(this.series, a2.a_2.c(this.movies, Integer.hashCode(this.liveChannels) * 31, 31), 31), this.moviesImporting, 31);
    }

    @Override
    public final String toString() {
        // Labels appear in field order (liveChannels, movies, series, moviesImporting,
        // seriesImporting), closed by a parenthesis.
        StringBuilder startToString = a2.a_2.u(this.liveChannels, this.movies, "SourceCatalogCounts(liveChannels=", ", movies=", ", series=");
        coil3.network.a_2.w(startToString, this.series, ", moviesImporting=", this.moviesImporting, ", seriesImporting=");
        return a2.a_2.t(startToString, this.seriesImporting, ")");
    }
}
