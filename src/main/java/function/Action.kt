package function

/**
 * A deferred action that returns a result; Java classes implement it with `Object invoke()`, and
 * it can stand where a `() -> Any?` is expected.
 */
interface Action : () -> Any?
