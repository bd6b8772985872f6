package app.recharge.presenter

/** What the credit recharge screen asks of its presenter. */
interface RechargeContract<V : RechargeView> {
    fun rechargeSms(paymentId: String, amount: Long, smsCredits: Long)
    fun fetchLiveStreamData()
    fun fetchSmsDetails()
    /**
     * Both recharges take the same arguments: a payment id, an amount and credits.
     */
    fun rechargeLive(paymentId: String, amount: Long, smsCredits: Long)
}
