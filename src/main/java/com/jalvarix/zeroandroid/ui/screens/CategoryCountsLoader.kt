/*
 * Loads one source's live, hidden, movie and series category data from the repository and writes
 * each result into the caller's Compose state holders, one suspend call after another.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.AppContainer
import model.AuthState
import model.CategoryKind
import model.MediaCategory

internal suspend fun categoryCountsLoader(
    container: AppContainer,
    source: AuthState.ProviderSource,
    liveCategories: MutableState<List<Any?>>,
    newLiveCategoryCount: MutableState<Int>,
    hiddenCategories: MutableState<List<Any?>>,
    hiddenMovieCategories: MutableState<List<MediaCategory>>,
    movieCategoryCount: MutableState<Int>,
    hiddenSeriesCategories: MutableState<List<MediaCategory>>,
    seriesCategoryCount: MutableState<Int>,
) {
    liveCategories.value = container.sourceRepository.loadLiveCategories(source.id)
    newLiveCategoryCount.value = container.sourceRepository.countNewLiveCategories(source.id)
    hiddenCategories.value = container.sourceRepository.loadHiddenCategories(source.id)
    // Movie categories feed both the hidden subset and the total count, so a single load serves
    // both states.
    container.sourceRepository.loadCategories(source.id, CategoryKind.MOVIE).let { movies ->
        hiddenMovieCategories.value = movies.filter { it.hidden }
        movieCategoryCount.value = movies.size
    }
    // Series work the same way, and counts include hidden categories: 10 loaded with 3 hidden
    // gives a count of 10.
    container.sourceRepository.loadCategories(source.id, CategoryKind.SERIES).let { series ->
        hiddenSeriesCategories.value = series.filter { it.hidden }
        seriesCategoryCount.value = series.size
    }
}
