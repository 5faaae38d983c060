/*
 * Holds four immutable flags that describe how an agent run is presented and what evidence has
 * been seen about it, and derives from them whether execution counts as active. Equality, hashing
 * and the string form all cover the four flags, so two states built from the same values are
 * interchangeable as map keys or for change detection.
 */
package com.bravador.ai.chat;

public final class AgentPresentationState {
   public final boolean usesAgentPresentation;

   public final boolean usesBrowserUseBlock;

   public final boolean hasCompletionEvidence;

   public final boolean hasLiveExecutionEvidence;

   public AgentPresentationState(boolean usesAgentPresentation, boolean usesBrowserUseBlock, boolean hasCompletionEvidence, boolean hasLiveExecutionEvidence) {
      this.usesAgentPresentation = usesAgentPresentation;
      this.usesBrowserUseBlock = usesBrowserUseBlock;
      this.hasCompletionEvidence = hasCompletionEvidence;
      this.hasLiveExecutionEvidence = hasLiveExecutionEvidence;
   }

   /**
    * True only when agent presentation is used, there is no completion evidence and there is live
    * execution evidence; usesBrowserUseBlock plays no part. Example: (true, false, false, true)
    * gives true, and setting hasCompletionEvidence to true turns the result false.
    */
   public final boolean isExecutionActive() {
      return this.usesAgentPresentation && !this.hasCompletionEvidence && this.hasLiveExecutionEvidence;
   }

   public final boolean isPresentationReady() {
      // Returns the same result as isExecutionActive, since that call already requires
      // hasCompletionEvidence to be false.
      return this.isExecutionActive() && !this.hasCompletionEvidence;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AgentPresentationState)) {
         return false;
      } else {
         AgentPresentationState state = (AgentPresentationState)other;
         return this.usesAgentPresentation != state.usesAgentPresentation
            ? false
            : (
               this.usesBrowserUseBlock != state.usesBrowserUseBlock
                  ? false
                  : (this.hasCompletionEvidence != state.hasCompletionEvidence ? false : this.hasLiveExecutionEvidence == state.hasLiveExecutionEvidence)
            );
      }
   }

   @Override
   public int hashCode() {
      // Each flag contributes 1231 or 1237, as Boolean.hashCode does, and the flags are folded in
      // field order with factor 31.
      return (((this.usesAgentPresentation ? 1231 : 1237) * 31 + (this.usesBrowserUseBlock ? 1231 : 1237)) * 31
            + (this.hasCompletionEvidence ? 1231 : 1237))
         * 31
         + (this.hasLiveExecutionEvidence ? 1231 : 1237);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("State(usesAgentPresentation=");
      sb.append(this.usesAgentPresentation);
      sb.append(", usesBrowserUseBlock=");
      sb.append(this.usesBrowserUseBlock);
      sb.append(", hasCompletionEvidence=");
      sb.append(this.hasCompletionEvidence);
      sb.append(", hasLiveExecutionEvidence=");
      sb.append(this.hasLiveExecutionEvidence);
      sb.append(')');
      return sb.toString();
   }
}
