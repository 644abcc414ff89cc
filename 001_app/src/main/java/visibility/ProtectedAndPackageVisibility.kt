package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility) = when {
        this == visibility -> 0
        // not comparable with internal
        visibility === Visibilities.Internal.INSTANCE -> null
        // It only ranks above private. Any other visibility except internal compares as lower.
        Visibilities.INSTANCE.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    /**
     * It normalizes to Protected, not Public; the package part does not widen it.
     */
    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
