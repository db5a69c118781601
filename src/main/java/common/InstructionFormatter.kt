package common

/** The CPU's instruction-set features as one line, e.g. "fp, asimd, aes". */
object InstructionFormatter {
    @JvmStatic
    fun format(instructions: List<String>): String = instructions.joinToString(", ")
}
