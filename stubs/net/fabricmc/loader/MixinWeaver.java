// Stand-in for the mixin weaving Fabric Loader does: weaves the @Inject HEAD handlers of the mod's mixins into the compiled targets.
package net.fabricmc.loader;

import static org.objectweb.asm.Opcodes.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;

public class MixinWeaver {
	private static final String CALLBACK = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

	/** Weaves the classes under args[0], where fabric.mod.json and the mixin configs lie too. */
	public static void main(String[] args) throws IOException {
		Path classes = Path.of(args[0]);
		for (JsonElement config : json(classes.resolve("fabric.mod.json")).getAsJsonArray("mixins")) {
			JsonObject mixins = json(classes.resolve(config.getAsString()));
			String pkg = mixins.get("package").getAsString().replace('.', '/');
			for (JsonElement mixin : mixins.getAsJsonArray("mixins")) {
				weave(classes, read(classes.resolve(pkg + "/" + mixin.getAsString() + ".class")));
			}
		}
	}

	/**
	 * Rewrites the target's class file on disk, where Mixin instead transforms the class as it is
	 * loaded.
	 */
	private static void weave(Path classes, ClassNode mixin) throws IOException {
		Path file = classes.resolve(((Type) values(mixin.invisibleAnnotations, "Mixin").get("value")).getInternalName() + ".class");
		ClassNode target = read(file);
		for (MethodNode handler : mixin.methods) {
			Map<String, Object> inject = values(handler.invisibleAnnotations, "injection/Inject");
			// The at point and the cancellable flag of @Inject are not read; each @Inject handler
			// goes in at the head of its method.
			if (inject == null) continue;
			MethodNode method = target.methods.stream().filter(m -> inject.get("method").equals(m.name + m.desc)).findFirst()
					.orElseThrow(() -> new IllegalStateException(mixin.name + ": no method " + inject.get("method") + " in " + target.name));
			if (target.methods.stream().anyMatch(m -> m.name.equals(handler.name))) continue; // woven by an earlier build
			// Head: make the callback, call the handler with the arguments, return its value if it was cancelled.
			InsnList head = new InsnList();
			int callback = method.maxLocals;
			head.add(new TypeInsnNode(NEW, CALLBACK));
			head.add(new InsnNode(DUP));
			head.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK, "<init>", "()V"));
			head.add(new VarInsnNode(ASTORE, callback));
			head.add(new VarInsnNode(ALOAD, 0));
			int local = 1;
			for (Type arg : Type.getArgumentTypes(method.desc)) {
				head.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
				local += arg.getSize();
			}
			head.add(new VarInsnNode(ALOAD, callback));
			head.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
			head.add(new VarInsnNode(ALOAD, callback));
			head.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "isCancelled", "()Z"));
			LabelNode original = new LabelNode();
			head.add(new JumpInsnNode(IFEQ, original));
			head.add(new VarInsnNode(ALOAD, callback));
			head.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "getReturnValue", "()Ljava/lang/Object;"));
			// The cancelled value is always unboxed as a boolean, so only targets returning
			// boolean work, unlike Mixin, which handles any return type.
			head.add(new TypeInsnNode(CHECKCAST, "java/lang/Boolean"));
			head.add(new MethodInsnNode(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z"));
			head.add(new InsnNode(IRETURN));
			head.add(original);
			method.instructions.insert(head);
			target.methods.add(handler);
		}
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
		target.accept(writer);
		Files.write(file, writer.toByteArray());
	}

	private static Map<String, Object> values(List<AnnotationNode> annotations, String name) {
		for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
			if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/" + name + ";")) {
				Map<String, Object> values = new HashMap<>();
				for (int i = 0; i < annotation.values.size(); i += 2) values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
				return values;
			}
		}
		return null;
	}

	private static ClassNode read(Path file) throws IOException {
		ClassNode node = new ClassNode();
		new ClassReader(Files.readAllBytes(file)).accept(node, 0);
		return node;
	}

	private static JsonObject json(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}
}
