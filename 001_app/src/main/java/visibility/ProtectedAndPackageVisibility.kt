package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility) = when {
        this == visibility -> 0
        // not comparable with plain protected
        visibility === Visibilities.Protected.INSTANCE -> null
        // It only ranks above private. Any other visibility except plain protected compares as
        // lower.
        Visibilities.INSTANCE.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    /**
     * It normalizes to Public, not Protected, so the package part widens it.
     */
    override fun normalize(): Visibility = Visibilities.Public.INSTANCE
}
