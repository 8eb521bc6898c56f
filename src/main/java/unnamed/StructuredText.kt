/*
 * Defines a time format built from a DSL block. create runs the block on a Builder that collects
 * format parts and wraps the resulting spec. Each intermediate value starts empty, and build
 * converts it into a SimpleTime.
 */
package unnamed

class StructuredText(override val actualFormat: FormatSpec<TimeFields>) :
    BaseFormat<SimpleTime, IntermediateTime>() {

    override fun newIntermediate(): IntermediateTime {
        return emptyIntermediateTime()
    }

    override fun build(intermediate: IntermediateTime): SimpleTime {
        return intermediate.toSimpleTime()
    }

    class Builder(override val builder: FormatParts<TimeFields>) : TextBuilder<TimeFields, Builder>,
        SpanBuilder {

        override fun addStructure(structure: FormatPart<TimeFields>) {
            // Parts are appended in call order, so the order of the DSL calls becomes the order of
            // the format.
            builder.add(structure)
        }

        override fun newBuilder(): Builder {
            // A new sub-builder starts with empty parts instead of a copy of this builder's parts.
            return Builder(FormatParts())
        }
    }

    companion object {
        fun create(block: FormatDsl.TimeBuilder.() -> Unit): StructuredText {
            // Starts with empty parts, so the block alone decides the format's structure.
            val builder = Builder(FormatParts())
            builder.block()
            return StructuredText(builder.build())
        }
    }
}
