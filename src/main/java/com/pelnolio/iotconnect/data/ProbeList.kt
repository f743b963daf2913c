/*
 * Holds four probes and lets callers take all of them as a list, pick them by number, or filter
 * them by their active flag.
 */
package com.pelnolio.iotconnect.data

data class ProbeList(
        var probe1: Probe,
        var probe2: Probe,
        var probe3: Probe,
        var probe4: Probe) {

    companion object

    val probes
        get() = listOf(probe1, probe2, probe3, probe4)

    fun activeProbes(probeNumbers: List<Int>): List<Probe> {
        return probeNumbers.map { getProbe(it) }
    }

    /**
     * A number outside 1 to 4 falls back to probe1, so activeProbes(listOf(1, 9)) returns probe1
     * twice.
     */
    fun getProbe(probeNumber: Int): Probe {
        return when (probeNumber) {
            1 -> probe1
            2 -> probe2
            3 -> probe3
            4 -> probe4
            else -> probe1
        }
    }

    val activeProbes
        get() = probes.filter { it.active }

}
