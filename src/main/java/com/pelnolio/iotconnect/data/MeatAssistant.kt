package com.pelnolio.iotconnect.data

/**
 * Interface to help select a meat and cut and provide the result for the probe
 */
interface MeatAssistant {
    /**
     * Result of the MeatAssistant
     * @param probes The probes selected to receive the result
     * @param meatInfo The MeatInfo selected (if any)
     * @param meatCut The MeatCut selected (if any)
     * @param meatCutTemp The MeatCutTemp selected (if any)
     * @param name The name of the meat cut selected
     * @param goal The goal temp of the meat cut selected
     * @param usdaMinTemp The USDA recommended min temp for the meat
     */
    data class AssistantResult(
        val probes: List<Int>,
        val meatInfo: MeatInfo?,
        val meatCut: MeatCut?,
        val meatCutTemp: MeatCutTemp?,
        val name: String,
        val goal: Int,
        val usdaMinTemp: Int = -1
    )

    /**
     * Interface implemented by views to receive the information from the AssistantResult
     */
    interface Listener {
        /**
         * Called when a state update occurs
         * @param result The new results
         */
        fun onStateUpdate(result: AssistantResult)

        /**
         * Called after a selection has occurred allowing the view to determine if a back button
         * should be displayed (display back on MeatInfo, Pork Chops, anything not to a final choice
         * portion. hide back for things like to what probes you want it to apply or when there are no
         * additional options like Brisket)
         *
         * This allows us to properly show a "back" button on the view for when folks want to go
         * from Pork Shoulder to back to Pork Chops instead of restarting the process at Meats.
         */
        fun hasBackAction(hasBackAction: Boolean)
    }

    /**
     * A list of all meats that has been selected from the interface
     */
    val meatList: List<MeatInfo>

    /**
     * A MeatInfo has been selected (or unselected)
     */
    fun selectInfo(info: MeatInfo)

    /**
     * A MeatCut from a MeatInfo has been selected (or unselected)
     */
    fun selectCut(meatCut: MeatCut)

    /**
     * A MeatCutTemp from a MeatCut has been selected (or unselected)
     */
    fun selectCutTemp(cutTemp: MeatCutTemp)

    /**
     * The result of the Assistant
     */
    val result: AssistantResult
}
