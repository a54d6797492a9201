// Stand-in for the app store's review flow token.
package flow;

public class FlowInfo {
}
