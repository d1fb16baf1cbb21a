package support;

/** The R8 outline LibraryListBuilder calls for an indexed loop's overflow check (f0.c_2.E). */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
