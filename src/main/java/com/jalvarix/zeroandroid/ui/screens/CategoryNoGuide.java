/*
 * Immutable value that pairs a category id with a no-guide flag. Equality, hashing and the text
 * form are built from both fields, so two instances with the same id and flag compare and hash
 * alike.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class CategoryNoGuide implements CategoryGuideSetting {
    public final String categoryId;
    public final boolean noGuide;
    public CategoryNoGuide(String categoryId, boolean noGuide) {
        this.categoryId = categoryId;
        this.noGuide = noGuide;
    }
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            return o instanceof CategoryNoGuide && this.categoryId.equals(((CategoryNoGuide)o).categoryId) && this.noGuide == ((CategoryNoGuide)o).noGuide;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // categoryId must be non-null, both here and in equals, because both call its methods
        // directly.
        return Boolean.hashCode(noGuide) + categoryId.hashCode() * 31;
    }
    @Override
    public final String toString() {
        return "CategoryNoGuide(categoryId=" + categoryId + ", noGuide=" + noGuide + ")";
    }
}
