package viewtype

/**
 * The row types every bind-event adapter builds itself, beside the ItemType rows its factory makes.
 */
object ViewTypes {
    /** An empty row of SpacerModel.height px, with an optional divider line. */
    const val SPACER = 999

    /** An ad row (AdModel); the ad stand-in shows nothing, so it stays empty. */
    const val AD = 1004
}
