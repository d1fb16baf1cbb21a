/*
 * Calls OnboardingSingletonFactory with four kind numbers under Robolectric, so Android classes
 * load, and checks what each supplier returns. Kind 9 gives SQLiteSession's beginTransaction
 * Method. Kind 23 gives a SerialDescriptor named kotlin.Unit of kind OBJECT. Kind 6 gives
 * something non-null and kind 12 gives false.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Method

@RunWith(RobolectricTestRunner::class)
class OnboardingSingletonFactoryTest {
    @Test fun theSuppliersFindTheHiddenSqliteMethodsBuildTheUnitDescriptorAndLoadTheCoreStandIn() {
        // Kind 9 reads the return type of getThreadSession (kind 8, through its lazy holder).
        val begin = OnboardingSingletonFactory(9).invoke() as Method
        assertEquals("beginTransaction" to "SQLiteSession", begin.name to begin.declaringClass.simpleName)
        val unit = OnboardingSingletonFactory(23).invoke() as SerialDescriptor
        assertEquals("kotlin.Unit" to StructureKind.OBJECT, unit.serialName to unit.kind)
        assertNotNull(OnboardingSingletonFactory(6).invoke())
        assertEquals(false, OnboardingSingletonFactory(12).invoke())
    }
}
