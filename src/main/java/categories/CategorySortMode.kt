/*
 * Makes app.data.model's CategorySortMode usable under the categories package.
 */
package categories

typealias CategorySortMode = app.data.model.CategorySortMode
