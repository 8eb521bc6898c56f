/*
 * Adapts the generic converter base to one format: new intermediates come from
 * Intermediates.create(), finished ones are wrapped in ConvertedFormat, and the descriptor given
 * at construction is the reported format.
 */
package unnamed

class ActualFormatConverter(
    private val actualFormat :FormatDescriptor<Intermediate>
): FormatConverterBase<ConvertedFormat, Intermediate>() {

  override fun createIntermediate() = Intermediates.create()
  override fun wrapIntermediate( intermediate : Intermediate) = ConvertedFormat(intermediate)
  override fun getFormat() = actualFormat

  class Builder(
    override val builder: IntermediateBuilder<Intermediate>
  ) : BuilderOps<Intermediate, Builder>
    , SlotOps
    , SlotValueOps
    , FormatBuilder.StructureCallbackOps {

    override fun addStructure(structure : PropertyData<Any?>){
      builder.add(structure)
    }
    // Structure builders go into the same intermediate builder as plain structures; both overloads
    // only append.
    override fun addStructureBuilder(structure : PropertyData<FieldContainer>){
      builder.add(structure)
    }

    override fun newBuilder()= Builder(IntermediateBuilder())
  }
}
