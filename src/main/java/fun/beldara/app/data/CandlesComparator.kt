package `fun`.beldara.app.data

/** свечи по возрастанию первого элемента (времени) */
internal fun CandlesComparator(a: List<Double>, b: List<Double>): Int =
    compareValues(a[0], b[0])
