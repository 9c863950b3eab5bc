package app.trade2

/** Step of a trade from the coin page: idle, in progress, or a stage of an EVM swap (approve, permit, swap, confirm). */
enum class TradeStatus { Idle, Progress, Approving, ApprovalPending, Permitting, PermitPending, Swapping, Confirming }
