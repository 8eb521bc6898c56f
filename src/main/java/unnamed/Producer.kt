/*
 * Interface for objects that accept a Structure, with static helpers that wrap one of four
 * transformations in a StructureWrapper and hand it to a producer. Three helpers differ only in
 * which padding transformation they build from the same PaddingStyle; the fourth passes two ints
 * to RangeTransformation.
 */
package unnamed

interface Producer : StructureProviders.Provider {
    fun provideStructure(structure: Structure<in StructureTarget>)

    /**
     * Extensions for [Producer]
     */
    abstract class Factories {
        companion object {
            @JvmStatic
            fun attachFirst(producer: Producer, paddingStyle: PaddingStyle) {
                producer.provideStructure(StructureWrapper(FirstPaddingTransformation(paddingStyle)))
            }

            @JvmStatic
            fun attachSecond(producer: Producer, paddingStyle: PaddingStyle) {
                producer.provideStructure(StructureWrapper(PaddingTransformation(paddingStyle)))
            }

            @JvmStatic
            fun attachThird(producer: Producer, paddingStyle: PaddingStyle) {
                producer.provideStructure(StructureWrapper(ThirdPaddingTransformation(paddingStyle)))
            }

            @JvmStatic
            fun attachRange(producer: Producer, first: Int, second: Int) {
                producer.provideStructure(StructureWrapper(RangeTransformation(first, second)))
            }
        }
    }
}
