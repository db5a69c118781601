package model

/**
 * Posted on the EventBus when games are added, removed or edited and when a boost completes;
 * [action] names what happened and [packageName] the game it concerns, if any.
 */
class BoostEvent @JvmOverloads constructor(val action: String, val packageName: String? = null)
