package com.mirerio.MobileParaGuide;

public final class ForwardingListener implements c8.g_2 {
  public final ConsentHelper host;

  public ForwardingListener(ConsentHelper host) {
    this.host = host;
  }

  /**
   * Hands the form to ConsentHelper.onFormLoaded together with the host given at construction.
   */
  @Override
  public final void b(i6.j_2 form) {
    ConsentHelper.onFormLoaded(this.host, form);
  }
}
