package unnamed;

import java.util.List;

/** An action a template calls (setting a flag): the call with its operand and arguments. */
public class Action2 extends BranchNode {

	private final GroupNode call;

	protected Action2(BranchNode parent, GroupNode call) {
		super(parent);
		this.call = call;
	}

	public static Action2 create(BranchNode parent, GroupNode call) {
		return new Action2(parent, call);
	}

	public Operand getOperand() {
		// Without a call, the operand is null and the arguments are an empty list, not null.
		return call == null ? null : call.getOperand();
	}

	/** The arguments as texts. */
	public List<String> getArguments() {
		return call == null ? List.of() : call.getTokens();
	}
}
