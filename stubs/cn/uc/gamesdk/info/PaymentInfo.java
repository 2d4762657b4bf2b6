// Stand-in for the UC game SDK (sign-in and payment), which no registry serves.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public float m_amount = 0;
	public String m_transactionNumCP = null;

	public void setAmount(float amount) {
		m_amount = amount;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		m_transactionNumCP = transactionNumCP;
	}
}
