package com.pelnolio.iotconnect.graphs.data

fun List<GraphDataItem>.reduceByTimeInterval(minutes: Int): List<GraphDataItem> {
    // Zero means no reduction and returns the same list; a negative value would still group.
    if(minutes == 0) return this // Don't filter if no minutes interval is set
    return this
        .groupBy { it.time / (60000 * minutes) }
        .map {
            // Average temperature per interval; goal, smoke and time come from the middle item
            val averageTemp = it.value.sumOf { item -> item.temp } / it.value.size
            // For even-sized groups this picks the upper of the two middle items; the average uses
            // integer division and truncates.
            val middle = it.value[it.value.size / 2]
            GraphDataItem(
                time = middle.time / 1000 / 60 / minutes * minutes * 60 * 1000,
                temp = averageTemp,
                goal = middle.goal,
                smoke = middle.smoke
            )
        }

}
