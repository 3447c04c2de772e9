/*
 * Supplies StreamingAdPlay.Factory objects: each get call builds a new one and returns what
 * InjectionHelper.injectMembers gives back for it and the injector passed at construction.
 */
package com.vungle.publisher.db.model;

import dagger.MembersInjector;

import unnamed.InjectionHelper;
import unnamed.InstanceFactory;

public final class StreamingAdPlay$Factory_Factory
  implements InstanceFactory<StreamingAdPlay.Factory>
{
  private final MembersInjector<StreamingAdPlay.Factory> membersInjector;
  
  public StreamingAdPlay$Factory_Factory(MembersInjector<StreamingAdPlay.Factory> paramMembersInjector)
  {
    // This null check runs only when the JVM has assertions enabled; otherwise a null injector is
    // stored without complaint.
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
  }
  
  @Override
  public final StreamingAdPlay.Factory get()
  {
    return InjectionHelper.injectMembers(this.membersInjector, new StreamingAdPlay.Factory());
  }
  
  public static InstanceFactory<StreamingAdPlay.Factory> create(MembersInjector<StreamingAdPlay.Factory> paramMembersInjector)
  {
    return new StreamingAdPlay$Factory_Factory(paramMembersInjector);
  }
}
